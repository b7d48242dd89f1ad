#!/usr/bin/env python3
"""The check command: compiles the whole tree (src/main/java less the files left out for good, plus the
SDK stand-ins in stubs/) and prints the errors by file, so that each area sees what stands between its
files and the build.

  python3 tools/check.py [--prefix PATH]... [--refresh] [--out FILE]

Kotlin's compiler sees every file (Java ones as sources to resolve against) and reports the Kotlin
errors. javac then compiles the Java files alone, with R and the libraries (and Kotlin's classes when
Kotlin compiled); errors that only name Kotlin classes are set aside, since javac could not see them.
--prefix limits the detailed listing to paths under it (relative to src/main/java); the summary
always covers all files. --refresh rebuilds R and the library class path first (after res/ changes).
"""
import argparse, collections, fcntl, glob, os, re, shutil, subprocess, sys, tempfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(TOP, 'src/main/java')
CACHE = os.path.join(TOP, 'target/check')
M2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
KOTLINC = ['kotlin/kotlin-compiler-embeddable/{k}/kotlin-compiler-embeddable-{k}.jar',
           'kotlin/kotlin-stdlib/{k}/kotlin-stdlib-{k}.jar', 'kotlin/kotlin-script-runtime/{k}/kotlin-script-runtime-{k}.jar',
           'kotlin/kotlin-daemon-embeddable/{k}/kotlin-daemon-embeddable-{k}.jar', 'kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
           'kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar', 'annotations/13.0/annotations-13.0.jar']


def left_out_for_good():
    keep, out = False, set()
    for line in open(os.path.join(TOP, 'out-of-build.txt')):
        line = line.strip()
        if line.startswith('#'):
            keep = 'for good' in line.lower()
        elif line and keep:
            out.add(line)
    return out


def class_path(refresh):
    cp_file = os.path.join(CACHE, 'classpath.txt')
    if refresh or not os.path.exists(cp_file) or not glob.glob(os.path.join(TOP, 'target/classes/com/fennovia/android/R*.class')):
        os.makedirs(CACHE, exist_ok=True)
        subprocess.run(['mvn', '-B', '-q', '-DskipTests', 'process-sources', 'dependency:build-classpath',
                        '-Dmdep.outputFile=' + cp_file, '-Dmdep.includeScope=compile'], cwd=TOP, check=True)
    jars = [p for p in open(cp_file).read().strip().split(':') if p and not p.endswith('.aar')]
    return ':'.join([os.path.join(TOP, 'target/classes')] + jars)


def kotlin_version():
    pom = open(os.path.join(TOP, 'pom.xml')).read()
    return re.search(r'<kotlin.version>([^<]+)<', pom).group(1)


def blocks(output, pattern):
    """Splits compiler output into (file, line, text) error blocks."""
    res, cur = [], None
    for line in output.splitlines():
        m = re.match(pattern, line)
        if m:
            cur = [m.group(1), int(m.group(2)), line]
            res.append(cur)
        elif cur is not None and not re.match(r'^(\S+\.(kt|java):\d+|warning:|\d+ errors?)', line):
            cur[2] += '\n' + line
        else:
            cur = None
    return res


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('--prefix', action='append', default=[])
    ap.add_argument('--refresh', action='store_true')
    ap.add_argument('--out')
    a = ap.parse_args()
    os.makedirs(CACHE, exist_ok=True)
    lock = None
    for attempt in range(2 * 3600):  # at most two checks at a time: each takes several GB
        for slot in (0, 1):
            f = open(os.path.join(CACHE, 'lock%d' % slot), 'w')
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                lock = f
                break
            except OSError:
                f.close()
        if lock:
            break
        __import__('time').sleep(1)
    cp = class_path(a.refresh)
    skip = left_out_for_good()
    files = []
    for root, _, names in os.walk(SRC):
        for n in names:
            rel = os.path.relpath(os.path.join(root, n), SRC)
            if n.endswith(('.java', '.kt')) and rel not in skip and not any(rel.startswith(s) for s in skip if s.endswith('/')):
                files.append(os.path.join(root, n))
    for d in glob.glob(os.path.join(TOP, 'stubs/*/')):
        if os.path.basename(d.rstrip('/')) != 'server':
            files += [p for p in glob.glob(d + '**/*.java', recursive=True)]
    kt_names = set()
    for f in files:
        if f.endswith('.kt'):
            text = open(f, encoding='utf-8', errors='replace').read()
            kt_names |= set(re.findall(r'^\s*(?:[a-z]+\s+)*(?:class|object|interface)\s+(\w+)', text, re.M))
            kt_names.add(os.path.basename(f)[:-3] + 'Kt')
    work = tempfile.mkdtemp(prefix='check-')
    try:
        k = kotlin_version()
        kcp = ':'.join(os.path.join(M2, p.format(k=k)) for p in KOTLINC)
        kout = os.path.join(work, 'k')
        p = subprocess.run(['java', '-Xmx6g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-reflect', '-no-stdlib',
                            '-jvm-target', '17', '-Xnullability-annotations=@android.annotation:warn', '-nowarn', '-cp', cp, '-d', kout] + files,
                           capture_output=True, text=True, cwd=TOP)
        errors = [[os.path.join(TOP, f), n, t] for f, n, t in blocks(p.stdout + p.stderr, r'^(\S+?\.kt):(\d+):\d+: error')]
        kotlin_ok = p.returncode == 0
        java = [f for f in files if f.endswith('.java')]
        open(os.path.join(work, 'files'), 'w').write('\n'.join(java))
        jcp = (kout + ':' + cp) if kotlin_ok else cp
        p = subprocess.run(['javac', '-nowarn', '-proc:none', '-sourcepath', work, '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
                            '-d', os.path.join(work, 'j'), '-cp', jcp, '@' + os.path.join(work, 'files')], capture_output=True, text=True)
        set_aside = 0
        for b in blocks(p.stdout + p.stderr, r'^(/\S+?\.java):(\d+): error'):
            named = set(re.findall(r'\b([A-Z]\w*)\b', b[2].split('\n', 1)[1] if '\n' in b[2] else ''))
            if not kotlin_ok and (named & kt_names) and re.search(r'cannot find symbol|does not exist|cannot access', b[2]):
                set_aside += 1
                continue
            errors.append(b)
    finally:
        shutil.rmtree(work, ignore_errors=True)
    by_file = collections.defaultdict(list)
    for f, line, text in errors:
        by_file[os.path.relpath(f, SRC) if f.startswith(SRC) else os.path.relpath(f, TOP)].append((line, text))
    lines = []
    for f in sorted(by_file):
        if not a.prefix or any(f.startswith(x) for x in a.prefix):
            for line, text in sorted(by_file[f]):
                lines.append(text)
    area = collections.Counter()
    for f, errs in by_file.items():
        area['/'.join(f.split('/')[:4 if f.startswith('com/') else 2])] += len(errs)
    summary = ['%6d errors in %4d files  %s' % (n, len({f for f in by_file if f.startswith(ar)}), ar) for ar, n in area.most_common()]
    summary.append('total: %d errors in %d of %d files (Kotlin %s; %d Java errors naming Kotlin classes set aside)'
                   % (len(errors), len(by_file), len(files), 'compiles' if kotlin_ok else 'has errors', set_aside))
    text = '\n'.join(lines + [''] + summary) + '\n'
    if a.out:
        open(a.out, 'w').write(text)
    sys.stdout.write(text if not a.out else '\n'.join(summary) + '\n')


if __name__ == '__main__':
    main()
