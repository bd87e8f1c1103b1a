#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aars,
# puts their classes on the class path (target/classes, test-only ones in target/test-classes),
# compiles the app's and the AARs' resources with Debian's aapt into the R classes of every package
# and target/resources.ap_, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
FRAMEWORK="$1"
cd "$(dirname "$0")/.."
T="${2:-target}"
STAMP="$T/aar-x/.stamp"
LIST="$(ls $T/aars/main $T/aars/test | md5sum)"

if [ ! -f "$STAMP" ] || [ "$(cat "$STAMP")" != "$LIST" ]; then
    rm -rf $T/aar-x && mkdir -p $T/aar-x/main $T/aar-x/test $T/classes $T/test-classes
    for aar in $T/aars/main/*.aar; do
        d=$T/aar-x/main/$(basename "$aar" .aar); mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    done
    for aar in $T/aars/test/*.aar; do
        [ -f "$T/aars/main/$(basename "$aar")" ] && continue
        d=$T/aar-x/test/$(basename "$aar" .aar); mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    done
    for kind in main test; do
        out=$T/classes; [ $kind = test ] && out=$T/test-classes
        for d in $T/aar-x/$kind/*/; do
            for j in "$d"classes.jar "$d"libs/*.jar; do
                [ -f "$j" ] && unzip -q -o "$j" -d "$out"
            done
        done
    done
    # Text rewrites that aapt 10 needs on resources built for aapt2
    find $T/aar-x/main -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
        -e 's#@android:color/system_[a-z0-9_]*#\#FF808080#g'
    find $T/aar-x/main -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#@android:color/system_[a-z0-9_]*#\#FF808080#g'
    echo "$LIST" > "$STAMP"
fi
rm -rf $T/aars

# Every @+id of the app's and the AARs' layouts, declared once up front
RES_DIRS=()
PKGS=()
for d in $T/aar-x/main/*/; do
    if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then RES_DIRS+=(-S "${d}res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
done
IDS=$T/generated-res/values
mkdir -p $IDS
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[^"]+' src/main/res $T/aar-x/main/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
        sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > $IDS/ids.xml

EXTRA=$(printf '%s:' "${PKGS[@]}")pe.com.renlerel:pe.com.selnelia
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res -S $T/generated-res "${RES_DIRS[@]}" "${ASSETS[@]}" \
    --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/resources.ap_

CFG=$T/test-classes/com/android/tools
mkdir -p $CFG
{
    echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
    echo "android_resource_apk=$(cd $T && pwd)/resources.ap_"
    echo "android_custom_package=com.fenlero.client"
} > $CFG/test_config.properties
