#!/bin/sh
# Builds the native stand-ins (see the comment at the top of each .c) into OUTDIR/lib<name>.so,
# one library per .c file in this folder, for the machine's own architecture (x86_64 or aarch64).
# Usage: build.sh OUTDIR
set -eu

if [ "$#" -ne 1 ]; then
    echo "usage: $0 OUTDIR" >&2
    exit 2
fi
outdir=$1
here=$(cd "$(dirname "$0")" && pwd)

if [ -z "${JAVA_HOME:-}" ]; then
    javac_path=$(readlink -f "$(command -v javac)")
    JAVA_HOME=$(dirname "$(dirname "$javac_path")")
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    echo "build.sh: no jni.h under JAVA_HOME=$JAVA_HOME" >&2
    exit 1
fi

mkdir -p "$outdir"
for src in "$here"/*.c; do
    name=$(basename "$src" .c)
    gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
        -o "$outdir/lib$name.so" "$src" -lpthread
done
