#!/usr/bin/env bash
# Called by Maven (antrun). "main": unpacks the AARs, runs Debian's aapt for R and the resource apk,
# and writes the keys Robolectric reads. "test": puts test-scope AARs' classes on the test classpath.
set -euo pipefail
mode=$1
out=$2
base=$(cd "$(dirname "$0")/.." && pwd)

if [ "$mode" = test ]; then
    mkdir -p "$out/test-classes"
    for aar in "$out"/test-aar-files/*.aar; do
        [ -e "$aar" ] || continue
        tmp="$out/aar-test/$(basename "$aar" .aar)"
        rm -rf "$tmp" && mkdir -p "$tmp" && unzip -qo "$aar" -d "$tmp"
        [ -f "$tmp/classes.jar" ] && unzip -qo "$tmp/classes.jar" -d "$out/test-classes" -x 'META-INF/*'
    done
    exit 0
fi

res_args=()
packages=()
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for aar in "$out"/aar-files/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
if ! aapt package -f -m --auto-add-overlay \
        -I /usr/share/android-framework-res/framework-res.apk \
        -M "$base/src/main/AndroidManifest.xml" \
        -S "$base/src/main/res" "${res_args[@]}" \
        -A "$base/src/main/assets" \
        ${extra:+--extra-packages "$extra"} \
        -J "$out/generated-sources/r" -F "$out/resources.ap_" 2> "$out/aapt.log"; then
    cat "$out/aapt.log" >&2
    exit 1
fi

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ixlarel.mosaicphotoeffects
PROPS
