#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AndroidX/Material AARs into target/classes, compiles and links all resources with
# Debian's aapt2 into target/resources.apk plus the R sources, writes Robolectric's
# test_config.properties, and builds the native stand-in library of stubs/native with gcc.
set -euo pipefail
base=$1
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
work=$target/aar-unpacked
flat=$target/aapt-flat
gen=$target/generated-sources/r
mkdir -p "$work" "$flat" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

packages=()
overlays=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
        fi
        touch "$dir/.done"
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -f "$flat/$name.zip" ] && overlays+=(-R "$flat/$name.zip")
done

rm -f "$flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$gen" && mkdir -p "$gen"
aapt2 link -o "$target/resources.apk" -I "$framework" --auto-add-overlay \
    --manifest "$base/src/main/AndroidManifest.xml" --java "$gen" --extra-packages "$extra" \
    "${overlays[@]}" -R "$flat/app.zip" "${assets[@]}"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.philips.respironics.actiwatch
PROPS

mkdir -p "$target/native"
for src in "$base"/stubs/native/*.c; do
    [ -f "$src" ] || continue
    java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
    gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
        -o "$target/native/lib$(basename "$src" .c).so" "$src"
done
