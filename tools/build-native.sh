#!/usr/bin/env bash
# Builds each C file in src/main/cpp with gcc into OUT/lib<name>.so, the names that the players load with
# System.loadLibrary: a file's first line "// libraries: a b c" lists them (the file's own name otherwise);
# each is compiled with LIB_NAME defined as its name.
set -euo pipefail
out=$1
mkdir -p "$out"
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
shopt -s nullglob
for src in src/main/cpp/*.c; do
  names=$(sed -n '1s|^// libraries: ||p' "$src")
  [ -n "$names" ] || names=$(basename "$src" .c)
  for name in $names; do
    gcc -shared -fPIC -O2 -DLIB_NAME="\"$name\"" -I"$java_home/include" -I"$java_home/include/linux" -o "$out/lib$name.so" "$src"
  done
done
