#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied into target/aar, puts their classes on the class
# paths, and runs Debian's aapt once (with the app's and the AARs' assets) to make every R class and the resource package Robolectric reads.
set -eu
aar=target/aar
mkdir -p target/classes target/test-classes target/generated-sources/r
res=() pkgs=() assets=(-A src/main/assets)
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
for f in "$aar"/test/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/test-classes -x 'META-INF/*'
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${assets[@]}" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
