#!/usr/bin/env bash
# R and the resource apk from Debian's aapt 1: one R for the app package, the same R written into each
# package whose R the code imports and into each AAR's package; target/resources.ap_ (with the assets)
# for Robolectric, named by test_config.properties.
# Usage: aapt-r.sh APP_MODULE_DIR APP_PACKAGE EXTRA_PACKAGES(colon-separated)
set -euo pipefail
app="$(cd "$1" && pwd)"; pkg="$2"; extra="$3"
main="$app/../src/main"; target="$app/target"; aars="$app/../android-deps/target/aar"
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$main/res" "$main/assets" "$target/test-classes/com/android/tools"
resdirs=(); aarpkgs=()
for d in $(ls -d "$aars"/*/res 2>/dev/null | LC_ALL=C sort); do
  resdirs+=(-S "$d")
done
for m in $(ls "$aars"/*/AndroidManifest.xml 2>/dev/null | LC_ALL=C sort); do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && aarpkgs+=("$p")
done
pkgs="$extra"
for p in $(printf '%s\n' "${aarpkgs[@]}" | LC_ALL=C sort -u); do pkgs="$pkgs:$p"; done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$main/res" "${resdirs[@]}" \
  -A "$main/assets" \
  -J "$gen" --extra-packages "$pkgs" \
  -F "$target/resources.ap_"
# aapt 1 writes javadoc for every field; without it javac takes half the time
find "$gen" -name R.java -exec perl -0pi -e 's!/\*\*.*?\*/!!gs' {} +
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
