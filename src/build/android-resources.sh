#!/bin/bash
# Android side of the Maven build (generate-sources), run by exec-maven-plugin:
#  1. unzip every AAR that maven-dependency-plugin copied to target/aar-files into target/aar/<name>/
#  2. put their classes.jar (and libs/*.jar) contents into target/classes, where the compile and test
#     class paths see them (Maven itself never puts an AAR on a class path)
#  3. aapt (Debian's, linked against Debian's framework-res.apk) compiles src/main/res plus every AAR's res/
#     into target/aapt/resources.ap_ (Robolectric's binary resources) and writes R.java for the app
#     package and, with the same IDs, for every AAR package that has resources.
# usage: android-resources.sh <basedir> <build-directory>
set -euo pipefail
base=$1; build=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }

# 1 + 2
rm -rf "$build/aar"; mkdir -p "$build/aar" "$build/classes" "$build/native"
shopt -s nullglob
for f in "$build"/aar-files/*.aar; do
  d="$build/aar/$(basename "$f" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$build/classes" && jar xf "$j")
  done
done
rm -f "$build/classes/META-INF/MANIFEST.MF"
rm -rf "$build/aar-files"   # copy-dependencies only adds files: drop them so a changed version leaves no stale AAR

# 3
gen=$build/generated-sources/aapt
rm -rf "$gen" "$build/aapt"; mkdir -p "$gen" "$build/aapt"
res=(-S "$base/src/main/res")          # first -S wins on duplicates: the app's own res
pkgs=()
if [ "${MERGE_AAR_RES:-1}" = 1 ]; then
  for d in "$build"/aar/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # the old support library's res clashes with androidx.core's, which holds the same names:
    # its R is generated from those
    case $(basename "$d") in support-compat-*) pkgs+=("$p"); continue ;; esac
    perl "$base/src/build/aapt1-compat.pl" "$d/res"   # aapt2-only syntax -> aapt1
    res+=(-S "$d/res")
    [ -n "$p" ] && pkgs+=("$p")
  done
fi
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$fw" -J "$gen" -F "$build/aapt/resources.ap_" "${extra[@]}"
# aapt1-compat.pl dropped android:lStar (API 31) from <declare-styleable name="ColorStateListItem">, but
# androidx.core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar at run time
# (NoSuchFieldError otherwise): alias it to ColorStateListItem_lStar, which it falls back to anyway.
find "$gen" -name R.java -exec sed -i -E \
  's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
echo "aapt: R.java for the app package and ${#pkgs[@]} AAR packages"
