#!/bin/bash
# Unpacks the AARs that Maven copied (Maven puts no AAR on a class path), then makes R for the app and
# for every AAR that has resources, the resource package (resources.ap_) and the
# test_config.properties through which Robolectric finds them.
# Usage: aapt.sh <dir of the AARs> <target dir>
set -e
aars="$1"; target="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
gen="$target/generated-sources/r"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(); pkgs=()
for f in "$aars"/*.aar; do
    d="${f%.aar}"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"; touch "$d"; fi
    if [ -d "$d/res" ]; then
        args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
# com.gcssloop.time_picker.R is imported by the committed CountdownTimePicker
pkgs+=(com.gcssloop.time_picker)
extra="$(IFS=:; echo "${pkgs[*]}")"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"
# the committed com/gcssloop/*/R.java stand in the sources: make no second copy
rm -rf "$gen/com/gcssloop/arcseekbar" "$gen/com/gcssloop/bubble_seekbar"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.tellevan.stellarWiFi
PROPS
