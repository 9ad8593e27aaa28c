#!/usr/bin/env bash
# Unpacks the AndroidX AARs, takes react-native-splash-screen's SplashScreen.java and res/ from
# node_modules, and runs Debian's aapt: one R per package that reads R (same ids) and the packed
# resources (resources.ap_) that Robolectric loads.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK PACKAGES(':'-joined)
set -euo pipefail
target=$1 framework=$2 packages=$3
root=$(cd "$(dirname "$0")/.." && pwd)
splash=$root/node_modules/react-native-splash-screen/android/src/main
[ -d "$splash" ] || { echo "missing $splash: run 'npm install' first" >&2; exit 1; }
command -v aapt >/dev/null || { echo "missing aapt: apt-get install aapt android-framework-res" >&2; exit 1; }

mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r" "$target/generated-sources/splashscreen/org/devio/rn/splashscreen"
res_args=(-S "$root/src/main/res")
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out=$target/aar-res/$name
  if [ ! -d "$out" ]; then
    tmp=$(mktemp -d)
    unzip -q -o "$aar" -d "$tmp"
    [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$target/classes" -x 'META-INF/*'
    mkdir -p "$out"
    [ -d "$tmp/res" ] && cp -r "$tmp/res/." "$out/"
    # Debian's aapt does not know the <id name="x"/> shorthand
    find "$out" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    rm -rf "$tmp"
  fi
  [ -n "$(ls -A "$out")" ] && res_args+=(-S "$out")
done
cp "$splash/java/org/devio/rn/splashscreen/SplashScreen.java" "$target/generated-sources/splashscreen/org/devio/rn/splashscreen/"
# its values/refs.xml only aliases launch_screen for a library build; the app's own layout stands there
rm -rf "$target/aar-res/splashscreen" && cp -r "$splash/res" "$target/aar-res/splashscreen"
rm "$target/aar-res/splashscreen/values/refs.xml"
res_args+=(-S "$target/aar-res/splashscreen")

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
  -A "$root/src/main/assets" -J "$target/generated-sources/r" \
  --extra-packages "$packages" -F "$target/resources.ap_"
