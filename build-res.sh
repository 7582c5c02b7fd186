#!/bin/bash
# Run by exec-maven-plugin at generate-sources, after dependency:copy-dependencies has copied
# every AAR to target/aar/*.aar (compile/runtime scope) and target/aar-test/*.aar (test scope).
# 1) unpacks each AAR to target/aar/<name>/ and puts each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
# 2) runs aapt: R.java for the app and every library package, and the resource apk target/app.ap_
# 3) writes com/android/tools/test_config.properties so Robolectric loads that apk.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.evneza.freeplayer

explode() { # $1 = unpacked aar dir, $2 = classes dir
  mkdir -p "$1" "$2"; unzip -qo "$1.aar" -d "$1"
  for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}
# aapt2-era AAR res that aapt (v1) rejects: <id name=..> shorthand, format= on android: attrs,
# and @id/ forward references (aapt v1 needs @+id/)
fix_res() {
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -pi -e '
    s/<id(\s)/<item type="id"$1/g; s#</id>#</item>#g;
    s/(<attr\b[^>]*?)\s+format="[^"]*"(?=[^>]*name="android:)/$1/g;
    s/(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g;'
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'
}
RES=(-S src/main/res); PKGS=()
for a in "$T"/aar/*.aar; do d=${a%.aar}
  explode "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    fix_res "$d/res"; RES+=(-S "$d/res")
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for a in "$T"/aar-test/*.aar; do [ -f "$a" ] && explode "${a%.aar}" "$T/test-classes"; done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/app.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$APP_PKG
PROPS
