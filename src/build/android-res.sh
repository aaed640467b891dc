#!/bin/bash
# Builds the Android resources with Debian's aapt: unpacks the support library AARs that Maven copied
# to target/aar-files (and test-scope ones to target/test-aar-files), then makes R.java for the app and
# each library package, and the resource package that Robolectric loads.
# Usage: android-res.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
BASE=$1
OUT=$2
FW=$3
GEN="$OUT/generated-sources/r"
APK="$OUT/robolectric/resources.ap_"

extract() { # <dir of .aar files> <dest root>
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    local d="$2/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d" && mkdir -p "$d"
      (cd "$d" && jar xf "$f")
    fi
  done
}
extract "$OUT/aar-files" "$OUT/aar"
extract "$OUT/test-aar-files" "$OUT/test-aar"

libres=()
pkgs=()
for d in "$OUT"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && libres+=(-S "${d%/}/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

rm -rf "$GEN"
mkdir -p "$GEN" "$(dirname "$APK")"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${libres[@]}" \
  "${assets[@]}" \
  -I "$FW" \
  -J "$GEN" \
  -F "$APK" \
  --extra-packages "$extra"
