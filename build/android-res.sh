# aapt step: unpacks the aars, builds R and the resource apk that Robolectric reads.
set -euo pipefail
T=$1 ANDROID_JAR=$2 EXTRA=$3 ; AARS=$T/aars R=$T/generated-sources/r APK=$T/app-resources.ap_
rm -rf "$AARS/x" "$R"; mkdir -p "$AARS/x" "$R" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res) pkgs=$EXTRA
for aar in "$AARS"/*.aar; do
  d=$AARS/x/$(basename "$aar" .aar)
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  rm "$aar"   # no stale versions next build
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then   # aapt2-only syntax
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && pkgs+=":$p"
done
java build/Jetify.java "$T/classes/com/scwang"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$ANDROID_JAR" \
  "${res[@]}" "${assets[@]}" -J "$R" -F "$APK"
pkg=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
appR=$R/${pkg//.//}/R.java; sed -i 's/public static final class /public static class /' "$appR"
kinds=$(grep -o 'public static class [a-z_]*' "$appR" | cut -d' ' -f4)
for p in $(tr ':' '\n' <<< "$pkgs" | sort -u); do [ "$p" = "$pkg" ] && continue; mkdir -p "$R/${p//.//}"
  { echo "package $p; public final class R {"; for k in $kinds; do echo " public static class $k extends $pkg.R.$k {}"; done; echo "}"; } > "$R/${p//.//}/R.java"
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$APK" "$pkg" > "$T/test-classes/com/android/tools/test_config.properties"
