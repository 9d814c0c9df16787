#!/usr/bin/env bash
# Run by Maven in the initialize phase: unpacks the AARs that maven-dependency-plugin copied into
# target/aars, puts their classes into target/classes, makes com.example.safevpn.R and the
# libraries' R classes with Debian's aapt (v1), and copies src/main/java, less the files named in
# build/excluded.txt, into target/included-sources, which is the build's source directory.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: each unpacked once; their classes and libs go into target/classes (with the
#    META-INF/*.kotlin_module files, which Kotlin needs to see top-level functions).
mkdir -p $T/aar $T/classes
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  [ -d $T/aar/$n ] && continue
  unzip -q -o "$f" -d $T/aar/$n
  for j in $T/aar/$n/classes.jar $T/aar/$n/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    unzip -q -o "$j" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
  done
  # Library resources, rewritten for aapt v1 in a copy.
  if [ -d $T/aar/$n/res ] && [ -n "$(ls -A $T/aar/$n/res)" ]; then
    python3 build/aapt1res.py $T/aar/$n/res $T/lstar.txt
  fi
done

# 2. Resources: the app's res first, then each library's; one R class per library package.
res_args=(-S src/main/res)
pkgs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${res_args[@]}" --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
[ -s $T/lstar.txt ] && find $T/generated-sources/r -name R.java -exec python3 build/rlstar.py $T/lstar.txt {} +

# 3. Robolectric reads the manifest and the compiled resources from here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example.safevpn
PROPS

# 4. Sources: src/main/java less the excluded files (one path or glob a line, under src/main/java).
rm -rf $T/included-sources && cp -r src/main/java $T/included-sources
shopt -s globstar nullglob
while IFS= read -r line; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -z "$line" ] && continue
  for p in $T/included-sources/$line; do rm -rf "$p"; done
done < build/excluded.txt

# 5. The PATH of the phone the tests stand in for (pom.xml, surefire): the JDK's bin and this folder,
#    which holds only ping (a phone has it in /system/bin), and no su (an unrooted phone has none).
command -v ping >/dev/null || { echo "prepare.sh: no ping on this host (Debian: iputils-ping)" >&2; exit 1; }
rm -rf $T/phone-bin && mkdir -p $T/phone-bin && ln -s "$(command -v ping)" $T/phone-bin/ping
