#!/bin/bash
# Compiles the app's resources with those of every AAR (unpacked by the libs module) into
# TARGET/resources.ap_, writes the one R table into the app's package, each library's package
# and each package named by PACKAGES, and points Robolectric at the result. The build is the app's
# debug build: --debug-mode makes its manifest debuggable, as Android's debug builds are.
set -e
root="$1"
target="$2"
packages="$3"
libs="$root/libs/target"
args=(-S "$root/src/main/res")
for dir in "$libs"/res/*; do args+=(-S "$dir"); done
extra="$(paste -sd: "$libs/packages.txt"):$packages"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"
aapt package -f -m --auto-add-overlay --debug-mode \
  -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)
PROPS
python3 "$root/app/check-ids.py" "$root" "$target/generated-sources/r/com/meldelia/levelup/ui/R.java"
