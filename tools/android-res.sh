#!/usr/bin/env bash
# Runs in Maven's generate-sources: puts the classes of each AAR dependency on the class path
# (test-scope ones on the test class path), then links the app's resources with aapt into
# target/resources.ap_ and generates R, and tells Robolectric where the manifest and the apk are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-x"

explode() { # aar, dir for its classes
    local aar=$1 out=$2 x=$target/aar-x/$(basename "$1" .aar)
    rm -rf "$x" && mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$out"
    for jar in "$x"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"; done
    local pkg
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
        packages="$packages${packages:+:}$pkg"
        case "$pkg" in androidx.*) ;; *) res_args+=(-S "$x/res") ;; esac
    fi
}

packages=""
res_args=()
for aar in "$target"/aar/main/*.aar; do explode "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || explode "$aar" "$target/test-classes"
done

mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=jp.velmero
PROPS
