#!/usr/bin/env bash
# Compiles every source file, the ones not-yet-compiling.txt lists too, and prints what fails: kotlinc's
# errors, then javac's (javac runs against whatever Kotlin compiled, so Kotlin errors cause Java ones).
# Usage, from the project's root, after one `mvn -q compile` (it fetches and explodes the libraries):
#   bash tools/check-all.sh [work dir]        e.g. ... | grep 'com/synenix/xy/widget'
set -u
W=${1:-/tmp/check-all}; T=${CHECK_BASE:-$PWD/target}; R=$HOME/.m2/repository
mkdir -p "$W"; rm -rf "$W/kt" "$W/java" "$W/gen"; mkdir -p "$W/kt" "$W/java" "$W/gen"
[ -s "$W/cp.txt" ] || mvn -q -o dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile="$W/cp.txt" >/dev/null
CP=$T/classes:$(cat "$W/cp.txt")
KC=$R/org/jetbrains/kotlin; KV=1.9.25
KCP=$KC/kotlin-compiler/$KV/kotlin-compiler-$KV.jar:$KC/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar:$KC/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$KC/kotlin-reflect/$KV/kotlin-reflect-$KV.jar:$R/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$R/org/jetbrains/annotations/13.0/annotations-13.0.jar
SRC=(); for d in src/main/java stubs/java "$T/generated-sources/r"; do [ -d "$d" ] && SRC+=("$d"); done
echo "== kotlinc"
java -Xmx4g -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -Xnullability-annotations=@android.annotation:ignore -jvm-target 17 \
  -cp "$CP" -d "$W/kt" "${SRC[@]}" 2>&1 | grep -E '^(error|e):|error:' 
echo "== javac"
find "${SRC[@]}" -name '*.java' > "$W/files.txt"
javac -J-Xmx4g -nowarn -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -processorpath $R/com/github/bumptech/glide/compiler/4.16.0/compiler-4.16.0.jar:$R/com/github/bumptech/glide/annotations/4.16.0/annotations-4.16.0.jar -s "$W/gen" -encoding UTF-8 --release 17 -d "$W/java" -cp "$CP:$W/kt" @"$W/files.txt" 2>&1 | grep -E '\.java:[0-9]+: error'
