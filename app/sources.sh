#!/bin/bash
# Links the sources that the build compiles into TARGET/src: every file of src/main/java that
# app/excluded-sources.txt does not name (that list only shrinks), and the stand-ins in stubs/java.
set -e
root="$1"
target="$2"
rm -rf "$target/src"
mkdir -p "$target/src"
grep -v -e '^#' -e '^$' "$root/app/excluded-sources.txt" | sort -u > "$target/excluded-sources.txt"
link() {
  (cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
    | comm -23 - "$target/excluded-sources.txt" | while read -r file; do
      # A second copy of a class (X.2.java) is compiled under its class's name.
      dest="${file/%.2.java/.java}"
      mkdir -p "$target/src/$(dirname "$dest")"
      ln -s "$1/$file" "$target/src/$dest"
    done
}
link "$root/src/main/java"
[ -d "$root/stubs/java" ] && link "$root/stubs/java"
exit 0
