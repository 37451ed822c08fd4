#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs that the dependency plugin copied to
# target/aar (main ones into target/classes, test-only ones into target/test-classes), then runs
# Debian's aapt to make ir.dalvoria.R, the libraries' R classes and the resources apk Robolectric reads.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/classes $t/test-classes $t/aar/unpacked $t/generated-sources/aapt
res=()
pkgs=
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$t/classes
  if [[ $aar == */test/* ]]; then
    [ -e $t/aar/main/$name.aar ] && continue
    dest=$t/test-classes
  fi
  dir=$t/aar/unpacked/$name
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qn "$jar" -d $dest
  done
  [ $dest = $t/classes ] || continue
  pkgs=${pkgs:+$pkgs:}$(grep -om1 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
  # Only the support library's and swipy's resources are merged: androidx ones clash with them.
  case $name in com.android.support.*|com.github.orangegangsters.*)
    [ -d "$dir/res" ] && res+=(-S "$dir/res");;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" -J $t/generated-sources/aapt --extra-packages "$pkgs" \
  -F $t/resources.ap_
# The app keeps its own ir/dalvoria/Manifest.java; aapt writes one beside every R.
find $t/generated-sources/aapt -name Manifest.java -delete
