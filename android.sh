#!/bin/sh
# Puts the AndroidX AARs ($1, a class path) on the class path, and has Debian's aapt compile the
# app's and the AARs' resources into R classes and a resource package that Robolectric loads.
set -e
T=$PWD/target
rm -rf "$T/aar" "$T/gen" && mkdir -p "$T/aar" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
res="" pkgs=""
for a in $(echo "$1" | tr ':' ' '); do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res="$res -S $d/res"
  fi
  [ -f "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" -F "$T/app.ap_" --extra-packages "${pkgs#:}"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$T/app.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
