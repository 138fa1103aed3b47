#!/usr/bin/env bash
# Packages the app's resources with every library's through Debian's aapt (1), as the Android
# Gradle plugin would: one resource apk for Robolectric and the R classes of the libraries.
# It also puts each AAR's classes on the class path. Called by Maven (generate-sources).
set -euo pipefail
target=$1
aapt_dirs=() packages=()
rm -rf "$target/aar-x" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/generated-sources/r" "$target/classes"
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [ -d "$dir/res" ] || continue
  # What aapt 1 rejects in newer library resources, written in the form it reads.
  find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
  aapt_dirs+=(-S "$dir/res")
done
rm -rf "$target/classes/META-INF/MANIFEST.MF" "$target/classes/module-info.class" "$target/classes/META-INF/versions"
# Bare @id/x references in the libraries' layouts, declared once so that aapt 1 links them.
ids="$target/aar-x/ids/res/values"
mkdir -p "$ids"
{
  echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_]+"' "$target"/aar-x/*/res | sort -u | sed -E 's/"@id\/(.*)"/  <item type="id" name="\1"\/>/'
  echo '</resources>'
} > "$ids/bare_ids.xml"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${aapt_dirs[@]}" -S "$ids/.." \
  -F "$target/resources.apk" -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The committed R classes are the ones compiled.
rm -f "$target/generated-sources/r/com/renvinia/bibliv/R.java" "$target/generated-sources/r/androidx/fragment/R.java"
