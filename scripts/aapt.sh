#!/bin/bash
# Unpacks the AARs, puts the classes of every unpacked AAR on the class path and generates R with Debian's aapt.
# Usage: scripts/aapt.sh <build dir>
set -e
out=$1
res=() ; pkgs=()
mkdir -p "$out/aar" "$out/classes"
for f in "$out"/aars/*.aar; do
  d="$out/aar/$(basename "$f" .aar)"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
for aar in "$out"/aar/*/; do
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true; fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
# library assets (MaterialDateTimePicker's fonts/Roboto-Medium.ttf) are merged with the app's, as the Android build does
rm -rf "$out/assets" && mkdir -p "$out/assets"
for aar in "$out"/aar/*/; do if [ -d "$aar/assets" ]; then cp -r "$aar/assets/." "$out/assets/"; fi; done
cp -rsf "$PWD/src/main/assets/." "$out/assets/"
mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay -A "$out/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$out/resources.ap_" --extra-packages "$extra"
