#!/bin/bash
# Unpacks the AAR dependencies for the build: each classes.jar into target/classes, each distinct
# res tree into target/aar-res, then has aapt make R for the app and every AAR package, and the
# resource table that Robolectric reads (target/resources.ap_).
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-res $t/generated-sources/r
mkdir -p $t/classes $t/aar-res $t/generated-sources/r
res=() packages=() seen=" "
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-res/$name
    unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
        sum=$(cd "$dir/res" && find . -type f | sort | xargs md5sum | md5sum | cut -c1-32)
        case "$seen" in *" $sum "*) ;; *) seen="$seen$sum "; res+=(-S "$dir/res") ;; esac
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^$' | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$extra" -F $t/resources.ap_
