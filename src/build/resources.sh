#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path, and has Debian's aapt make R for the app, the SDK and each
# library package, and the resource APK that Robolectric loads.
# Arguments: target dir, framework-res.apk.
set -eu
target=$1 framework=$2
unpack() { # aar folder, unpack folder, classes folder
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar) d=$2/$(basename "$f" .aar)
    [ -d "$d" ] || { mkdir -p "$d" && (cd "$d" && jar xf "$f"); }
    [ -f "$3/.aar-$n" ] && continue
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$3" && jar xf "$j"); fi
    done
    touch "$3/.aar-$n"
  done
}
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" src/main/assets
unpack "$target/aar-files" "$target/aar" "$target/classes"
unpack "$target/aar-test-files" "$target/aar-test" "$target/test-classes"
res=() pkgs=com.sydetix.karaoke_sdk
for d in "$target"/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I "$framework" -F "$target/resources.ap_" \
  --extra-packages "$pkgs"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.galvono.karaoke
PROPS
