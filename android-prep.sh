#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called by exec-maven-plugin in generate-sources).
#   - src/main/java and stubs/java less the files listed in not-yet-compiling.txt -> target/staged/
#   - classes.jar (+ libs/*.jar) of every exploded AAR -> target/classes (test-only AARs -> target/test-classes)
#   - aapt (v1): R.java for the app and every library package that has resources, plus the resource package .ap_
#   - com/android/tools/test_config.properties, which points Robolectric at the manifest and the .ap_
# Inputs: target/aars/*.aar and target/aars-test/*.aar (maven-dependency-plugin copy-dependencies).
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?build dir}; LIST=${3:-$BASE/not-yet-compiling.txt}; REPO=${4:-$HOME/.m2/repository}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# 0. the staged compile: every source file but those the list names (paths from the project root)
STAGE=$OUT/staged
rm -rf "$STAGE"; mkdir -p "$STAGE/stubs"; cp -r "$BASE/src/main/java" "$STAGE/java"
[ -d "$BASE/stubs/java" ] && cp -r "$BASE/stubs/java" "$STAGE/stubs/"
if [ -f "$LIST" ]; then
  { grep -v '^[[:space:]]*\(#\|$\)' "$LIST" || true; } | while IFS= read -r f; do rm -f "$STAGE/${f#src/main/}"; done
fi

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# 1. explode each AAR to target/aar/<name>/ and put its classes on the class path: they are unzipped into
#    the output dir, which javac, kotlinc and surefire all see (test-only AARs into target/test-classes)
explode() { # <dir of .aar files> <dir of exploded AARs> <class dest>
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    local d=$2/$(basename "$aar" .aar)
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$3"
    done
    # aapt1 fixes: (a) it does not know aapt2's <id name="x"/> shorthand (lifecycle 2.5, activity 1.6,
    # savedstate 1.2 use it); (b) framework-res 29 lacks android:lStar (API 31), named in core's styleable
    # ColorStateListItem: drop it there, and alias its R index to app:lStar below
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
    # (c) aapt1 wants an id declared before a layout refers to it: declare it where it is named
    [ -d "$d/res" ] && find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  done
  rm -f "$3/META-INF/MANIFEST.MF"
  return 0
}
explode "$OUT/aars" "$OUT/aar" "$OUT/classes"
# SmartRefreshLayout's classes name the support library (AGP would jetify them): give them the androidx names
ASM=$REPO/org/ow2/asm
java -cp "$ASM/asm/9.7/asm-9.7.jar:$ASM/asm-commons/9.7/asm-commons-9.7.jar:$ASM/asm-tree/9.7/asm-tree-9.7.jar" \
  "$BASE/tools/Jetify.java" "$OUT/classes/com/scwang"
explode "$OUT/aars-test" "$OUT/aar-test" "$OUT/test-classes"

# 2. resources: app res first (it overrides), then each library's res; an R class for every library
#    whose R.txt is non-empty (as AGP does: some, e.g. viewpager, have no res/ but R.txt names core's ids)
APP_PKG=$(manifest_package "$MANIFEST")
RES_ARGS=(-S "$BASE/src/main/res")
EXTRA_PKGS=()
for d in "$OUT"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  [ -s "$d/R.txt" ] || continue
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && EXTRA_PKGS+=("$pkg")
done
ASSET_ARGS=(); [ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")

GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
# the app's own R packages: the code names the same resources under each of these
EXTRA_PKGS+=(com.zenvoza.meet com.weltatix.game com.weltatix.libbase com.weltatix.libfunction com.cj.lib.app com.syririx)
EXTRA=$(printf '%s\n' "${EXTRA_PKGS[@]}" | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
# the R field that androidx.core's ColorStateListInflaterCompat reads for the dropped android:lStar
find "$GEN" -name R.java -exec sed -i -E \
  's#^([[:space:]]*)public static (final )?int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' {} +

# 3. Robolectric "build system API": keys read by org.robolectric.internal.DefaultManifestFactory (4.18.1)
CFG=$OUT/test-classes/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
