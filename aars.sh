#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, since Maven puts none on a class path: their
# classes go where javac and surefire see them (Robolectric's own, androidx.test, with the tests),
# and aapt makes R and the resource apk from the app's and their resources.
set -e
cd "$(dirname "$0")"
rm -rf target/aar
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
res=()
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "target/aar/$name"
    case "$name" in
        androidx.test.*) classes=target/test-classes ;;
        *) classes=target/classes ;;
    esac
    for jar in "target/aar/$name"/classes.jar "target/aar/$name"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -d "$classes"
        fi
    done
    if [ -d "target/aar/$name/res" ]; then
        res+=(-S "target/aar/$name/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.v7.appcompat:android.support.v7.recyclerview
