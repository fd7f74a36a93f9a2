#!/usr/bin/env bash
# Android resource + AAR step of the Maven build (exec-maven-plugin, phase generate-sources).
# Args  : <app module dir> <app target dir> <android-libs/target/aar: every AAR unzipped, one folder each>
# Input : src/main/AndroidManifest.xml, src/main/res, src/main/assets of the app, res/R.txt/assets of each AAR
# Output: target/android/resources.ap_   resources + manifest + assets, compiled by aapt1 against API-29 framework-res
#         target/generated-sources/r      R.java of the app (all fields final) and of every library package
#         target/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "$1" && pwd); TARGET=$(mkdir -p "$2" && cd "$2" && pwd); AAR=$(cd "$3" && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
OUT="$TARGET/android"; GEN="$TARGET/generated-sources/r"; TRES="$TARGET/generated-test-resources/robolectric"
MANIFEST="$BASE/src/main/AndroidManifest.xml"; RES="$BASE/src/main/res"; ASSETS="$BASE/src/main/assets"; TOOLS=$(cd "$(dirname "$0")" && pwd)
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: needs Debian's aapt and framework-res: apt-get install -y --no-install-recommends aapt android-framework-res" >&2; exit 1
fi
STAMP="$OUT/.stamp"
if [ -f "$STAMP" ] && [ -z "$(find "$MANIFEST" "$RES" "$ASSETS" "$AAR" "$TOOLS" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "android-res.sh: up to date"; exit 0
fi
rm -rf "$OUT" "$GEN" "$TRES"; mkdir -p "$OUT/aapt-r" "$OUT/assets" "$GEN" "$TRES/com/android/tools"

# 1. names of the public framework resources (API 29) that aapt1 can link against
"$AAPT" dump resources "$FW" | sed -nE 's/^ *spec resource 0x[0-9a-f]+ android:([a-z]+)\/([^:]+): flags=0x4.*/\1:\2/p' | sort -u > "$OUT/framework-public.txt"

# 2. rewrite app + AAR res folders into what aapt1 accepts (ResPrep.java), collect R.txt per package, merge assets
mapfile -t LIBS < <(find "$AAR" -name AndroidManifest.xml -printf '%h\n' | sort)
prep=("app=$RES"); rtxt=()
for d in "${LIBS[@]}"; do
  [ -d "$d/res" ] && prep+=("$(echo "${d#"$AAR"/}" | tr / _)=$d/res")
  pkg=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -f "$d/R.txt" ]; then [ -s "$d/R.txt" ] && rtxt+=("$pkg=$d/R.txt")
  elif [ -d "$d/res" ]; then rtxt+=("$pkg=$OUT/R.txt"); fi   # AAR with res but without R.txt: give it every symbol
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$OUT/assets/"
done
[ -d "$ASSETS" ] && cp -r "$ASSETS/." "$OUT/assets/"
java "$TOOLS/ResPrep.java" "$OUT/framework-public.txt" "$OUT/res" "${prep[@]}"
S=(-S "$OUT/res/app/res")
for d in "$OUT"/res/*/res; do [ "$d" != "$OUT/res/app/res" ] && [ -n "$(ls -A "$d")" ] && S+=(-S "$d"); done

# 3. aapt1: one resource table for app + libraries (app first = wins), assets, manifest -> resources.ap_ + R.txt
# merged manifest: app + library components/permissions (MANIFEST_SKIP: comma-separated component names to leave out)
java "$TOOLS/ManifestMerge.java" "$MANIFEST" "$OUT/AndroidManifest.xml" "${MANIFEST_SKIP:--}" $(for d in "${LIBS[@]}"; do echo "$d/AndroidManifest.xml"; done)
APP_PKG=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$MANIFEST" | head -1)   # the R package; aapt1 needs package= in the manifest
"$AAPT" package -f --auto-add-overlay -M "$OUT/AndroidManifest.xml" -I "$FW" "${S[@]}" -A "$OUT/assets" \
  -F "$OUT/resources.ap_" -J "$OUT/aapt-r" --output-text-symbols "$OUT"

# 4. R.java: app package with every symbol, one small R per library package (GenR.java)
java "$TOOLS/GenR.java" "$OUT/R.txt" "$OUT/res/navigation.txt" "$GEN" "$APP_PKG" "${rtxt[@]}"

# 5. BuildConfig of the app package (what AGP would generate; BUILD_TYPE/DEBUG fixed to debug)
VC=$(sed -nE 's/.*android:versionCode="([^"]+)".*/\1/p' "$MANIFEST" | head -1); VN=$(sed -nE 's/.*android:versionName="([^"]+)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$GEN/${APP_PKG//.//}"
cat > "$GEN/${APP_PKG//.//}/BuildConfig.java" <<JAVA
package $APP_PKG;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$APP_PKG";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = ${VC:-1};
  public static final String VERSION_NAME = "${VN:-1.0}";
}
JAVA

# 6. where Robolectric finds the app. Robolectric 4.18.1 (binary resources) needs only android_resource_apk: it reads
#    the manifest and the assets from inside that apk (android_merged_assets alone is NOT enough: assets must be
#    packaged with aapt -A). The other keys are kept for tools that read them.
cat > "$TRES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
touch "$STAMP"
echo "android-res.sh: ${#LIBS[@]} AARs, R package $APP_PKG, $(du -h "$OUT/resources.ap_" | cut -f1) resources.ap_"
