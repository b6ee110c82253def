#!/bin/bash
# Does for the Maven build what it can't do itself (called by the pom in generate-sources):
# unpacks the AARs and the page indicator's apklib, puts their classes on the class path,
# builds the assets (the game database from its SQL script, Debian's German hyphenation
# patterns), makes R and the resources apk with Debian's aapt, and tells Robolectric where
# they are. Usage: prepare-android.sh <project dir> <build dir>
set -euo pipefail
base=$1
target=$2
aar=$target/aar
assets=$target/assets
gen=$target/generated-sources
rm -rf "$assets" "$gen/r" "$gen/viewpagerindicator"
mkdir -p "$assets" "$gen/r" "$gen/viewpagerindicator/com/viewpagerindicator" "$target/classes" \
    "$target/test-classes/com/android/tools"

res_args=()
packages=()
for archive in "$aar"/*.aar "$aar"/*.apklib; do
    dir=${archive%.*}
    rm -rf "$dir"
    python3 -m zipfile -e "$archive" "$dir"
    if [ -f "$dir/classes.jar" ]; then
        python3 -m zipfile -e "$dir/classes.jar" "$target/classes"
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# Of the page indicator only these two classes are used; the others don't compile against support 28.
cp "$aar"/library/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java \
    "$gen/viewpagerindicator/com/viewpagerindicator/"

cp -r "$base/src/main/assets/." "$assets/"
cp /usr/share/hyphen/hyph_de_DE.dic "$assets/"
sqlite3 "$assets/GoetheInstitutLernapp.sqlite" < "$base/src/main/sql/gamedata.sql"

aapt package -f -m -J "$gen/r" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$assets" -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.oblezo.deutsch_trainer_android
PROPERTIES
