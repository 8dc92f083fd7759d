#!/usr/bin/env bash
# Run by Maven (antrun, phase generate-sources) from the project dir, after dependency:copy-dependencies has put
# every AAR in target/aar/. Unpacks each AAR, puts its classes on the class path (target/classes), packages
# src/main/res + stubs + every AAR's res/ into target/resources.ap_ with R.java for the app package and for each
# library package that ships resources, and tells Robolectric where the apk is.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f "$FW" ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=$([ "$(id -u)" = 0 ] || echo sudo)
  $SUDO apt-get update -qq && DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq "${need[@]}" >/dev/null
fi
T=$(realpath -m "${T:-target}")
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.syvano.wxkd.courier
EOP
res=(-S src/main/res -S stubs/amap/res)               # first -S wins on a clash: the app's own res
pkgs=(com.amap.api.navi)
for a in $T/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -q "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  [ -s "$d/R.txt" ] || continue                      # library without resources: no R class for it
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
if [ -f $T/resources.ap_ ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res stubs $T/aar -newer $T/resources.ap_ | head -1)" ]; then
  exit 0                                             # resources unchanged since the last run
fi
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J $T/generated-sources/r -F $T/resources.ap_
