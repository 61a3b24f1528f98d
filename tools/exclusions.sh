#!/usr/bin/env bash
# Recomputes the pom's exclusion list: compiles every source file against the build's class path,
# drops the files with errors (and then the files that needed them) until the rest compiles, and
# writes the dropped ones into <excludes> of pom.xml. Run after `mvn generate-sources`.
set -eu
cd "$(dirname "$0")/.."
out=target/exclusions
rm -rf "$out" && mkdir -p "$out"
mvn -q dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null
cp="target/classes:$(cat "$out/cp.txt")"
find src/main/java stubs/android/java -name '*.java' | sort > "$out/all.txt"
cp "$out/all.txt" "$out/in.txt"
while :; do
  rm -rf "$out/classes" && mkdir -p "$out/classes"
  javac -proc:none -nowarn -encoding UTF-8 -source 8 -target 8 -d "$out/classes" -cp "$cp" -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -XDshould-stop.at=FLOW \
    @"$out/in.txt" $(find target/generated-sources/r -name '*.java') > "$out/javac.log" 2>&1 || true
  grep -oE '^[^ ]+\.java:[0-9]+: error' "$out/javac.log" | sed 's/:[0-9]*: error$//' | sort -u > "$out/bad.txt"
  [ -s "$out/bad.txt" ] || break
  grep -vxFf "$out/bad.txt" "$out/in.txt" > "$out/next.txt" && mv "$out/next.txt" "$out/in.txt"
done
grep -vxFf "$out/in.txt" "$out/all.txt" | sed 's|^src/main/java/||' > "$out/excluded.txt" || true
python3 - "$out/excluded.txt" <<'PY'
import re, sys
ex = [l.strip() for l in open(sys.argv[1]) if l.strip()]
s = open('pom.xml').read()
body = '\n'.join('            <exclude>%s</exclude>' % e for e in ex)
s = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + body + m.group(2), s, flags=re.S)
open('pom.xml', 'w').write(s)
PY
echo "excluded: $(wc -l < "$out/excluded.txt") of $(wc -l < "$out/all.txt") files"
