#!/usr/bin/env bash
# One command for the whole build: fetches and unpacks the Android libraries, makes R and the
# resources with Debian's aapt, then runs Maven with the arguments given (default: test).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -f libs/pom.xml generate-resources
aars=target/aars
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        # aapt v1 reads ids only as <item type="id"/>
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# BUILD_DIR lets several builds run side by side (default target)
out=${BUILD_DIR:-target}
mkdir -p "$out/generated-sources/r" "$out/test-config/com/android/tools"
aapt package -m -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sytanex.prefixebloqueur
PROPS
mvn -B -Dbuild.dir="$out" "${@:-test}"
