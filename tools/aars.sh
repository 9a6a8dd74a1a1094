#!/usr/bin/env bash
# Maven leaves AARs off the class path: unpack each one's jars into target/classes, then link the
# app's and the libraries' resources with Debian's aapt into target/app.apk and their R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked gen=target/generated-sources/r
rm -rf "$out" "$gen" && mkdir -p "$out" "$gen" target/classes
res=() packages=()
for aar in target/aars/*.aar; do
    dir=$out/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ ! -f "$jar" ] || unzip -q -o "$jar" -d target/classes
    done
    if [ -d "$dir/res" ]; then
        # aapt 10 reads neither <id name=.../> nor the API 31 attribute android:lStar
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# the jars' manifests and module files are not needed on the class path
rm -rf target/classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -F target/app.apk -J "$gen" --extra-packages "$extra"
# R.java of the app is the project's own file
rm -f "$gen"/com/dranonor/fun/full/gamebox/R.java
