#!/usr/bin/env bash
# Unpacks every AAR that android-deps copied: each into target/aar/<group>.<artifact>/, its classes
# (classes.jar and libs/*.jar) into target/classes (test AARs into target/test-classes); then makes
# the AARs' res/ readable for Debian's aapt 1 (fix-aar-res.pl, dedupe-attrs.pl).
set -euo pipefail
target="$1"
tools="$(cd "$(dirname "$0")" && pwd)"
rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes"
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
for kind in aar-files aar-files-test; do
  [ -d "$target/$kind" ] || continue
  out="$target/classes"; [ "$kind" = aar-files-test ] && out="$target/test-classes"
  for f in "$target/$kind"/*.aar; do
    [ -e "$f" ] || continue
    name="$(basename "$f" .aar)"
    dir="$target/aar/$name"
    mkdir -p "$dir"
    unz "$f" "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$j" ] && unz "$j" "$out"
    done
  done
done
rm -rf "$target/classes/META-INF/"*.SF "$target/classes/META-INF/"*.RSA "$target/classes/META-INF/"*.DSA
aapt dump resources /usr/share/android-framework-res/framework-res.apk | grep -oE "spec resource 0x[0-9a-f]+ android:attr/[A-Za-z0-9_]+" | sed "s#.*/##" | sort -u > "$target/api29-attrs.txt"
export API29_ATTRS="$target/api29-attrs.txt"
for d in "$target"/aar/*/res; do
  [ -d "$d" ] && perl "$tools/fix-aar-res.pl" "$d"
done
perl "$tools/dedupe-attrs.pl" $(ls -d "$target"/aar/*/res 2>/dev/null | LC_ALL=C sort)
