#!/bin/bash
# Unpacks each AAR that copy-dependencies left in TARGET/aars: its classes (classes.jar and
# libs/*.jar) into TARGET/classes, its res/ into TARGET/res/NAME, and its manifest's package
# into TARGET/packages.txt, for the app module's aapt step.
set -e
target="$1"
rm -rf "$target/res" "$target/aar"
mkdir -p "$target/classes" "$target/res" "$target/aar"
: > "$target/packages.txt"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$target/res/$name"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$target/packages.txt"
  fi
done
mkdir -p "$target/test-classes-aar"
for aar in "$target"/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > "$target/test.jar"
  unzip -q -o "$target/test.jar" -d "$target/test-classes-aar" -x 'META-INF/*' 2>/dev/null || true
  rm -f "$target/test.jar"
done
