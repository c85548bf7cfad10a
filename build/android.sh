#!/bin/bash
# Runs in generate-sources: unpacks each aar that maven-dependency-plugin copied to target/aar (main
# aars into target/classes, test aars into target/test-classes) and runs Debian's aapt over the app's
# res/ and every main aar's res/, giving R.java for each package and the resource apk that Robolectric reads.
set -euo pipefail
target=$1 framework=$2
packages=() resdirs=()
for scope in main test; do
  out=$target/classes; [[ $scope == test ]] && out=$target/test-classes
  mkdir -p "$out"
  for aar in "$target"/aar/$scope/*.aar; do
    [[ -e $aar ]] || continue
    dir=$target/aar/$scope/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -e $jar ]] && unzip -q -o "$jar" -d "$out"
    done
    if [[ $scope == main ]]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      [[ -d $dir/res ]] && resdirs+=(-S "$dir/res")
    fi
  done
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$target/tmp"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.renrezo.midnighthunger
PROPS
[[ -f $target/stub.jks ]] || keytool -genkeypair -keystore "$target/stub.jks" -storepass midnight -keypass midnight \
  -alias stub -keyalg RSA -validity 3650 -dname CN=food-orders.example -ext SAN=dns:food-orders.example 2>/dev/null
