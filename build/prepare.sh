#!/bin/bash
# Prepares the Android parts that Maven can't: unpacks the AARs (classes.jar into the class path,
# res/ to aapt), runs Debian's aapt for R.java and the resource APK, compiles native-lib with gcc
# for the JVM, and writes Robolectric's test_config.properties.
# Arguments: the content-server port, the JDK's java.home.
set -euo pipefail
PORT="$1"
JAVA_HOME_DIR="$2"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/aars" "$T/classes" "$T/test-aar-classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/native"
RES_ARGS=()
PACKAGES=()
for aar in "$T"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aars/$name"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
    fi
    # Robolectric's androidx.test AARs are test dependencies: surefire adds test-aar-classes.
    dest="$T/classes"
    case "$name" in androidx.test.*) dest="$T/test-aar-classes" ;; esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ -d "$dir/res" ] && [ "$dest" = "$T/classes" ]; then
        RES_ARGS+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    fi
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES_ARGS[@]}" \
    -A src/main/assets \
    -I "$FRAMEWORK" \
    --extra-packages "$EXTRA" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"

gcc -shared -fPIC -O2 -DCONTENT_PORT="$PORT" \
    -I"$JAVA_HOME_DIR/include" -I"$JAVA_HOME_DIR/include/linux" \
    -o "$T/native/libnative-lib.so" src/main/cpp/native-lib.c

BASE=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$BASE/$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=shiv.apps.picforwhatsapp
PROPS
