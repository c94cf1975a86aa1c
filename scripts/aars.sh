#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path (main AARs
# into target/classes, test-only ones into target/test-classes), and links the app's resources with
# theirs, through Debian's aapt, into target/resources.ap_, the resource apk that Robolectric loads.
# R is written for every library package; the three R classes under src/main/java stay as they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
stamp=$T/aars.stamp
if [ -f $stamp ] && [ -z "$(find pom.xml scripts src/main/res src/main/AndroidManifest.xml -newer $stamp | head -1)" ]; then
  exit 0
fi
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  out=$T/test-classes
  [ -f "$T/aar/main/$name.aar" ] && out=$T/classes
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  # Only the app's own AARs bring resources; test AARs need none.
  if [ "$out" = $T/classes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads neither <id name="x"/> nor the framework attribute lStar (API 31).
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>##g' {} +
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
# The first commit holds these R classes itself.
rm -f $T/generated-sources/r/com/obroren/player/R.java \
  $T/generated-sources/r/androidx/lifecycle/runtime/R.java \
  $T/generated-sources/r/androidx/recyclerview/R.java
# androidx.core reads ColorStateListItem_android_lStar; with the attribute dropped it reads lStar.
find $T/generated-sources/r -name R.java -exec sed -i \
  's#^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +
touch $stamp
