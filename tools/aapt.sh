#!/usr/bin/env bash
# Android resource step of the Maven build (run by maven-antrun-plugin in generate-sources).
#
#   aapt.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
#
# 1. Unpacks every AAR that maven-dependency-plugin copied to TARGETDIR/aars/<scope>/ into
#    TARGETDIR/aars/x/<name>/, and unzips its classes.jar (+ libs/*.jar) into
#    TARGETDIR/classes (compile/runtime scope) or TARGETDIR/test-classes (test scope), so that
#    kotlinc, javac and surefire see them.
# 2. Runs Debian's aapt (v1) once over the app's res/ plus every AAR's res/, linked against the
#    framework-res.apk of the android-framework-res package, producing
#      TARGETDIR/resources.ap_                 resource table + compiled XML, for Robolectric
#      TARGETDIR/generated-sources/r/**/R.java  one R per library package with a non-empty R.txt
#      TARGETDIR/R.txt                         all final ids
#    R classes that are checked in as source (CHECKED_IN_R below) are deleted from the output.
# 3. Writes TARGETDIR/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
B=$1; T=$2; FW=$3
APP_PKG=id.seldaria.app
# Packages whose R.java is checked in under src/main/java: never generate them.
CHECKED_IN_R="$APP_PKG androidx.lifecycle.runtime"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

X=$T/aars/x
mkdir -p "$X" "$T/classes" "$T/test-classes"

# Framework attributes that aapt can link against (framework-res.apk is API 29): library
# resources that declare or style newer android: attributes (e.g. android:lStar, API 31) are
# dropped, or aapt stops with "unable to find attribute android:lStar".
FW_ATTRS=$T/aars/framework-attrs.txt
if [ ! -s "$FW_ATTRS" ] || [ "$FW" -nt "$FW_ATTRS" ]; then
  aapt dump resources "$FW" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$FW_ATTRS"
fi

# ---- 1. unpack AARs ---------------------------------------------------------------------------
for scope_dir in "$T"/aars/compile "$T"/aars/runtime "$T"/aars/test; do
  [ -d "$scope_dir" ] || continue
  case $(basename "$scope_dir") in test) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  for aar in "$scope_dir"/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$(basename "$aar" .aar)
    if [ ! -f "$d/.stamp" ] || [ "$aar" -nt "$d/.stamp" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qq -o "$aar" -d "$d"
      # aapt v1 does not know aapt2's <id name="x"/> shorthand.
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        { grep -rhoE '<(attr|item) name="android:[A-Za-z0-9_]+"' "$d/res" || true; } \
          | sed -E 's/.*android:([A-Za-z0-9_]+)"/\1/' | sort -u | comm -23 - "$FW_ATTRS" \
          | while read -r a; do
              echo "aapt.sh: dropping android:$a (not in $(basename "$FW")) from $(basename "$d")"
              find "$d/res" -name '*.xml' -exec sed -i -E "/<(attr|item) name=\"android:$a\"/d" {} +
            done
      fi
      touch "$d/.stamp"
    fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
      unzip -Z1 "$jar" 2>/dev/null | grep '^META-INF/.*\.kotlin_module$' >> "$X/.kotlin_modules" || true
    done
  done
done
# Two AARs with the same META-INF/x.kotlin_module would overwrite each other in target/classes and
# hide one library's top-level functions from kotlinc.
if [ -f "$X/.kotlin_modules" ]; then
  dups=$(sort "$X/.kotlin_modules" | uniq -d)
  rm -f "$X/.kotlin_modules"
  [ -z "$dups" ] || { echo "aapt.sh: kotlin_module name clash: $dups" >&2; exit 1; }
fi

# ---- 2. aapt ----------------------------------------------------------------------------------
res_args=(-S "$B/src/main/res")
pkgs=()
for d in "$X"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    skip=
    for c in $CHECKED_IN_R; do [ "$pkg" = "$c" ] && skip=1; done
    [ -z "$skip" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
assets=()
[ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$B/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I "$FW" \
  -J "$GEN" --extra-packages "$extra" \
  --output-text-symbols "$T" \
  -F "$T/resources.ap_"

for c in $CHECKED_IN_R; do rm -f "$GEN/${c//.//}/R.java"; done

# ---- 3. Robolectric: binary resources from the .ap_ ------------------------------------------
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "aapt.sh: $(( ${#res_args[@]} / 2 )) res dirs, R for ${#pkgs[@]} library packages"
