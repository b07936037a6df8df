#!/usr/bin/env bash
# Puts the AARs' classes on the class paths, then makes R.java and the resource APK with Debian's aapt (aapt1):
# the app's res first, then each AAR's res.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/aars && mkdir -p target/aars target/classes target/test-classes
unpack() { # aar folder, classes folder
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        d=target/aars/$(basename "$f" .aar)
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
}
unpack target/aar-files target/classes
unpack target/test-aar-files target/test-classes
out=target/libres
rm -rf "$out" target/generated-sources/r && mkdir -p "$out" target/generated-sources/r
args=() pkgs=()
for aar in target/aar-files/*.aar; do
    aar=target/aars/$(basename "$aar" .aar)
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
    name=$(basename "$aar")
    cp -r "$aar/res" "$out/$name"
    args+=(-S "$out/$name")
    pkgs+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# aapt1 reads aapt2-era library XML only after three rewrites.
find "$out" -path '*/values*' -name '*.xml' -exec perl -pi -e \
    's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
    s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g' {} +
find "$out" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J target/generated-sources/r -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.example.paidkyb
PROPS
