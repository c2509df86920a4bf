#!/usr/bin/env bash
# Called by Maven (generate-sources). Prepares what the Android build tools would:
#  1. target/src-main: src/main/java and stubs/ together;
#  2. the AARs' classes on the class path (unpacked into target/classes) and their res/ into aapt;
#  3. R for the app, the packages that import it and each library, and the packaged resources
#     (target/resources.ap_) that Robolectric loads through com/android/tools/test_config.properties.
# Usage: prepare.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1 framework=$2
src=$target/src-main
rm -rf "$src" && mkdir -p "$src" "$target/classes" "$target/test-classes/com/android/tools" "$target/assets"
cp -r "$base/src/main/java/." "$src/"
[ -d "$base/stubs" ] && cp -r "$base/stubs/." "$src/"

res_args=() packages=(com.nortaza.playerservice me.recycler.adapter)
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

manifest=$base/src/main/AndroidManifest.xml assets=$base/src/main/assets
[ -d "$assets" ] || assets=$target/assets
aapt package -f -m -J "$src" -M "$manifest" -S "$base/src/main/res" "${res_args[@]}" --auto-add-overlay \
  -I "$framework" -A "$assets" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_merged_assets=$assets
android_custom_package=com.nortaza.app
EOF
