#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AARs that Maven copied into
# target/aar on the class path, compiles src/main/res with the AARs' res/ into R (for the app and
# every library package) and into the resource package, and tells Robolectric where they are.
set -eu
cd "$(dirname "$0")"
t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
res=() packages=()
unpack() { # unpack AAR-FOLDER CLASSES-FOLDER
    mkdir -p "$2"
    for aar in "$t/aar/$1"/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
        [ ! -f "$dir/classes.jar" ] || (cd "$2" && jar xf "$dir/classes.jar")
        [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
        [ "$1" = test ] || packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
}
unpack main "$t/classes"
unpack test "$t/test-classes"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
config=$t/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.selvarix.color.flashlight.call.sms.flash
EOF
