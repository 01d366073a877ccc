#!/bin/bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar-files, puts
# their classes on the class path (target/classes), rewrites the three things in their res/ that
# Debian's aapt does not read, and runs aapt: R for the app and for every AAR package, and the
# compiled resources (target/resources.ap_) that Robolectric loads.
set -euo pipefail
base=$1; target=$base/target
aars=$target/aar; classes=$target/classes; gen=$target/generated-sources/r
mkdir -p "$aars" "$classes" "$gen"
for f in "$target"/aar-files/*.aar; do
  d=$aars/$(basename "$f" .aar)
  [[ -d $d && $d -nt $f ]] && continue
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $j ]] && (cd "$classes" && jar xf "$j")
  done
  if [[ -d $d/res ]]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
done
rm -rf "$classes/META-INF/MANIFEST.MF"
res=(); pkgs=(com.firebase.ui.storage)
for d in "$aars"/*/; do
  [[ -d $d/res ]] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [[ -n $p ]] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
