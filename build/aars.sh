#!/usr/bin/env bash
# Run by Maven in generate-sources: Maven leaves AARs off the class path, so this unpacks the AARs
# that copy-dependencies put in target/aars, puts their classes in target/classes, runs Debian's
# aapt over the app's and the libraries' res and assets to make R and the resource APK, and writes the file
# through which Robolectric finds them.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes/com/android/tools $t/generated-sources/r
inputs=()
pkgs=()
for a in $t/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$t/aar/$n
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
    done
    if [ -n "$(ls -A "$d/assets" 2>/dev/null)" ]; then inputs+=(-A "$d/assets"); fi
    case "$n" in androidx.*|com.google.*) continue ;; esac
    if [ -d "$d/res" ]; then
        inputs+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${inputs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/news.ap_
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/news.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=lb.news.alahednews
PROPS
