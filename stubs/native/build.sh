#!/usr/bin/env bash
# Builds the plain stand-ins for the maker's native libraries (each stubs/native/NAME.c becomes
# libNAME.so in the folder given), so that System.loadLibrary finds them through java.library.path.
set -e
out=${1:-target/native}
mkdir -p "$out"
home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in "$(dirname "$0")"/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$home/include" -I"$home/include/linux" -o "$out/lib$(basename "$c" .c).so" "$c"
done
