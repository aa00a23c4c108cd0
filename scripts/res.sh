#!/bin/bash
# Run by the build (generate-sources): puts the classes of the AARs that Maven copied to target/aars
# on the class path (target/classes), runs aapt once over the app's, the plugin's and the AARs'
# resources (R classes and the resource package), and tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=() PKGS=co.taldevex.pluginmodel:com.client.pluginbase
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES+=(-S "$d/res")
    PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m -J "$T/generated-sources/r" -M 001_co/src/main/AndroidManifest.xml \
  -S 001_co/src/main/res -S 002_pluginmodel/src/main/res "${RES[@]}" -A 001_co/src/main/assets \
  --auto-add-overlay --extra-packages "$PKGS" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/app.ap_"
# The plugin's APK, built from its own manifest; the stand-in server's plugin service serves it.
aapt package -f -M 002_pluginmodel/src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/plugin.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/001_co/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=co.taldevex.client
PROPS
