#!/bin/sh
# android-res.sh BUILD_DIR APP_PACKAGE  -- run by Maven in generate-sources (see pom.xml)
# Input : BUILD_DIR/aar-files/*.aar (app libs), BUILD_DIR/aar-test-files/*.aar (test-only libs),
#         copied there by maven-dependency-plugin:copy.
# Output: library classes in BUILD_DIR/classes (test libs in BUILD_DIR/test-classes),
#         BUILD_DIR/generated-sources/r/**/R.java, BUILD_DIR/resources.ap_ (binary resources),
#         BUILD_DIR/test-classes/com/android/tools/test_config.properties (read by Robolectric).
# Needs : unzip, aapt (v1), android-framework-res (API 29)  -> apt-get install unzip aapt android-framework-res
set -eu
B=$1; APP_PKG=$2
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."                      # project base dir
rm -rf "$B/aar" "$B/aar-res" "$B/generated-sources/r"
mkdir -p "$B/aar" "$B/aar-res" "$B/generated-sources/r" "$B/classes" "$B/test-classes/com/android/tools"

# unzip quietly; exit code 11 = "nothing matched" (e.g. a classes.jar holding only META-INF)
uz() { unzip -qo "$@" || [ $? -eq 11 ]; }

# 1. AARs -> BUILD_DIR/aar/<name>/ ; their classes.jar (+ libs/*.jar) -> classes dir
for f in "$B"/aar-files/*.aar "$B"/aar-test-files/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar); out=$B/classes
  case $f in */aar-test-files/*) out=$B/test-classes; n=test-$n ;; esac
  uz "$f" -d "$B/aar/$n"
  for j in "$B/aar/$n/classes.jar" "$B/aar/$n"/libs/*.jar; do
    [ -f "$j" ] && uz "$j" -d "$out"     # keep META-INF (services, *.kotlin_module)
  done
done

# 2. all library res/ into one overlay dir (values files prefixed with the library name: no values.xml clashes)
for r in "$B"/aar/*/res; do
  n=$(basename "$(dirname "$r")")
  case $n in test-*) continue ;; esac        # test-only AARs: classes only
  for d in "$r"/*/; do
    [ -d "$d" ] || continue
    t=$(basename "$d"); mkdir -p "$B/aar-res/$t"
    case $t in
      values*) for f in "$d"*; do cp "$f" "$B/aar-res/$t/$n-$(basename "$f")"; done ;;
      *)       cp "$d"* "$B/aar-res/$t/" ;;
    esac
  done
done

# 3. aapt2-only syntax that aapt v1 rejects
find "$B/aar-res" -path '*/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
find "$B/aar-res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

# 4. aapt: app R.java + R.txt + resource apk
set -- -S src/main/res -S "$B/aar-res"
[ -d src/main/assets ] && set -- "$@" -A src/main/assets
aapt package -f -m --auto-add-overlay --extra-packages libs.calculator -M src/main/AndroidManifest.xml "$@" -I "$FRAMEWORK_RES" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_" --output-text-symbols "$B"

# 5. one small R.java per library package: the symbols in the AAR's R.txt, with the app's final ids
for d in "$B"/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ "$pkg" = "$APP_PKG" ] && continue
  dir=$B/generated-sources/r/$(echo "$pkg" | tr . /); mkdir -p "$dir"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $2 " " $3
      if (!(k in val)) next      # stale symbol from an older dependency version
      if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
          print "}" }' "$B/R.txt" "$d/R.txt" > "$dir/R.java"
done

# 6. Robolectric "build system API" config (binary resources from our apk)
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF2
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=$APP_PKG
EOF2
