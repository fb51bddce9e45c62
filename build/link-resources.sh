#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into one folder, test-only ones into another) and
# links the app's resources with Debian's aapt: R classes into target/generated-sources/r and the
# resource APK that Robolectric reads into target/resources.ap_.
set -euo pipefail
aar=$1
target=$(dirname "$aar")
rm -rf "$aar/unpacked" "$aar/classes" "$aar/test-classes" "$target/generated-sources/r"
mkdir -p "$aar/classes" "$aar/test-classes" "$target/generated-sources/r"
for kind in res-aars class-aars test-aars; do
    dest=classes
    [ "$kind" = test-aars ] && dest=test-classes
    for file in "$aar/$kind"/*.aar; do
        [ -e "$file" ] || continue
        dir="$aar/unpacked/$kind/$(basename "$file" .aar)"
        mkdir -p "$dir"
        unzip -qo "$file" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then
                # 11: nothing matched the exclusion
                unzip -qqo "$jar" -d "$aar/$dest" -x 'META-INF/*' || [ $? -eq 11 ]
            fi
        done
    done
done
res=()
packages=()
for dir in "$aar"/unpacked/res-aars/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"
