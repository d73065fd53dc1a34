#!/usr/bin/env python3
"""Shrinks not-yet-compiling.txt: tries to compile the listed files whose path starts with one of the
given prefixes (all listed files when none is given), puts back every file kotlinc or javac rejects, and
repeats until the rest compiles; then rewrites the list. Run from the project's root after `mvn -q compile`.
  python3 tools/compute-list.py [prefix ...]"""
import os, re, subprocess, sys, shutil
ROOT = os.getcwd(); T = os.environ.get('CHECK_BASE', ROOT + '/target'); W = '/tmp/compute-list'
R = os.path.expanduser('~/.m2/repository'); KV = '1.9.25'; KC = R + '/org/jetbrains/kotlin'
LIST = ROOT + '/not-yet-compiling.txt'
G = R + '/com/github/bumptech/glide'; GP = f'{G}/compiler/4.16.0/compiler-4.16.0.jar:{G}/annotations/4.16.0/annotations-4.16.0.jar'
listed = [l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')]
prefixes = sys.argv[1:]
kept = {f for f in listed if prefixes and not any(f.startswith(p) for p in prefixes)}
os.makedirs(W, exist_ok=True)
if not os.path.exists(W + '/cp.txt'):
    subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-DincludeScope=compile', '-Dmdep.outputFile=' + W + '/cp.txt'], check=True)
CP = T + '/classes:' + open(W + '/cp.txt').read().strip()
KCP = ':'.join([f'{KC}/kotlin-compiler/{KV}/kotlin-compiler-{KV}.jar', f'{KC}/kotlin-stdlib/{KV}/kotlin-stdlib-{KV}.jar',
                f'{KC}/kotlin-script-runtime/{KV}/kotlin-script-runtime-{KV}.jar', f'{KC}/kotlin-reflect/{KV}/kotlin-reflect-{KV}.jar',
                R + '/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar', R + '/org/jetbrains/annotations/13.0/annotations-13.0.jar'])
files = [l for l in subprocess.run(['git', 'ls-files', '-co', '--exclude-standard', 'src/main/java', 'stubs/java'],
                                    capture_output=True, text=True).stdout.split() if l.endswith(('.java', '.kt'))]

def errors(out):
    bad = set()
    for m in re.finditer(r'((?:src/main/java|stubs/java)/[\w/$.-]+\.(?:java|kt))[:(]', out):
        bad.add(m.group(1))
    return bad

rounds = 0
while True:
    rounds += 1
    out_set = kept
    srcs = [f for f in files if f not in out_set]
    for d in ('kt', 'java', 'gen'):
        shutil.rmtree(f'{W}/{d}', ignore_errors=True); os.makedirs(f'{W}/{d}')
    open(W + '/srcs.txt', 'w').write('\n'.join(srcs + [os.path.join(dp, f) for dp, _, fs in os.walk(T + '/generated-sources/r') for f in fs]))
    kts = [f for f in srcs if f.endswith('.kt')]
    bad = set()
    if kts:
        r = subprocess.run(['java', '-Xmx4g', '-cp', KCP, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                            '-nowarn', '-Xnullability-annotations=@android.annotation:ignore', '-jvm-target', '17', '-cp', CP, '-d', W + '/kt', '@' + W + '/srcs.txt'],
                           capture_output=True, text=True)
        bad = {b for b in errors(r.stdout + r.stderr) if b.endswith('.kt')}
        if r.returncode != 0 and not bad:
            print(r.stdout[-3000:], r.stderr[-3000:]); sys.exit('kotlinc failed without a file to blame')
    if not bad:
        javas = [f for f in open(W + '/srcs.txt').read().split('\n') if f.endswith('.java')]
        open(W + '/javas.txt', 'w').write('\n'.join(javas))
        r = subprocess.run(['javac', '-J-Xmx4g', '-nowarn', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-encoding', 'UTF-8', '--release', '17',
                            '-processorpath', GP, '-s', W + '/gen', '-d', W + '/java', '-cp', CP + ':' + W + '/kt', '@' + W + '/javas.txt'],
                           capture_output=True, text=True)
        bad = errors(r.stdout + r.stderr)
        if r.returncode != 0 and not bad:
            print(r.stderr[-3000:]); sys.exit('javac failed without a file to blame')
    bad -= out_set
    print(f'round {rounds}: {len(srcs)} compiled, {len(bad)} rejected', flush=True)
    if not bad:
        break
    kept |= bad
new = sorted(kept)
open(LIST, 'w').write(''.join(f + '\n' for f in new))
print(f'list: {len(listed)} -> {len(new)}')
