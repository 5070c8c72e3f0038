#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aars: puts each AAR's
# classes on the class path (Maven puts none there), runs aapt for the R classes and the resources
# .ap_, and writes the file by which Robolectric finds them.
set -euo pipefail
target=$PWD/target
res=(-S src/main/res)
packages=()
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r" \
    "$target/test-config/com/android/tools"
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in
        */main/*) classes=$target/classes ;;
        *) classes=$target/test-classes ;;
    esac
    unzip -qqo "$dir/classes.jar" -d "$classes"
    if [ "$classes" = "$target/classes" ] && [ -s "$dir/R.txt" ]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-config/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.caldarex.pranayam
EOF
