#!/usr/bin/env python3
"""Rewrites the generated block of ../pom.xml from aar-deps.txt.

Maven cannot use Android libraries as published: their POMs name AAR-only modules without
<type>aar</type> (Maven then looks for .jar files that don't exist), and Maven picks versions
nearest-wins where Gradle (which these POMs are made for) picks the newest. This script walks the
POMs itself, newest-wins (a POM's dependencyManagement counts as a version constraint, as in
Gradle), and writes the whole closure as one-line dependencies with <type>aar</type> where needed
and a *:* exclusion, so Maven resolves exactly this list.
aar-deps.txt lines: "main g:a:v" (compile scope roots), "test g:a:v" (test roots), "maven g:a:v"
(declared normally in pom.xml; test-only modules of their closure are left to Maven).
The org.jetbrains.kotlin group (kotlin-stdlib) is left out: pom.xml declares it."""
import os, re, subprocess, sys, urllib.request, xml.etree.ElementTree as ET
from collections import defaultdict
HERE = os.path.dirname(os.path.abspath(__file__)); POM = os.path.join(HERE, "..", "pom.xml")
CACHE = os.path.expanduser("~/.cache/aar-deps-poms"); os.makedirs(CACHE, exist_ok=True)
REPO = None
def repo():  # the URL of Maven's own central repository, as Maven itself reports it
    global REPO
    if REPO is None:
        out = subprocess.run(["mvn", "-q", "-B", "-f", POM, "help:evaluate", "-Dexpression=project.repositories[0].url",
                              "-DforceStdout"], capture_output=True, text=True, check=True).stdout
        REPO = re.sub(r"\x1b\[[0-9;]*m", "", out).strip().rstrip("/") + "/"  # Debian's mvn colours even with -q -B
    return REPO
def pom(g, a, v):
    rel = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"; f = os.path.join(CACHE, rel.replace("/", "_"))
    if not os.path.exists(f):
        try: data = urllib.request.urlopen(repo() + rel, timeout=60).read()
        except Exception as e: sys.exit(f"cannot fetch {g}:{a}:{v}: {e}")
        open(f, "wb").write(data)
    return ET.parse(f).getroot()
def vkey(v):  # (guava's "9999.0-empty-to-avoid-conflict-with-guava" must not win: main code has no guava)
    if "empty-to-avoid-conflict" in v: return ([-1], 0, v)
    m = re.match(r"([0-9.]+)(.*)", v); nums = [int(x) for x in m.group(1).strip(".").split(".") if x] if m else [0]
    return (nums + [0] * (6 - len(nums)), 0 if (m and m.group(2)) else 1, m.group(2) if m else v)
def props_of(t, ns):  # <properties>, inherited from <parent> POMs
    p = t.find(ns + "parent")
    props = {} if p is None else (lambda pt: props_of(pt, ns))(pom(p.findtext(ns + "groupId"), p.findtext(ns + "artifactId"), p.findtext(ns + "version")))
    props.update({e.tag.replace(ns, ""): (e.text or "").strip() for e in (t.find(ns + "properties") if t.find(ns + "properties") is not None else [])})
    return props
INFO = {}
def info(g, a, v):  # -> (packaging, [(g, a, v)] deps, [(g, a, v)] constraints)
    if (g, a, v) not in INFO:
        t = pom(g, a, v); ns = t.tag[:t.tag.index("}") + 1] if t.tag.startswith("{") else ""
        props = props_of(t, ns)
        sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: v if m.group(1) in ("project.version", "version") else props.get(m.group(1), m.group(0)), (s or "").strip())
        ver = lambda s: sub(s).strip("[]").split(",")[0]
        deps = [(sub(d.findtext(ns + "groupId")), sub(d.findtext(ns + "artifactId")), ver(d.findtext(ns + "version")))
                for d in t.findall(f"{ns}dependencies/{ns}dependency")
                if (d.findtext(ns + "scope") or "compile") in ("compile", "runtime") and d.findtext(ns + "optional") != "true" and d.findtext(ns + "version")]
        cons = [(sub(d.findtext(ns + "groupId")), sub(d.findtext(ns + "artifactId")), ver(d.findtext(ns + "version")))
                for d in t.findall(f"{ns}dependencyManagement/{ns}dependencies/{ns}dependency")
                if d.findtext(ns + "version") and d.findtext(ns + "scope") != "import"]
        INFO[(g, a, v)] = ((t.findtext(ns + "packaging") or "jar").strip(), deps, cons)
    return INFO[(g, a, v)]
def closure(roots):  # newest-wins fixpoint -> {(g, a): (v, kind)}, kind in aar | jar | skip
    sel = {}
    while True:
        req, cons, seen, todo = defaultdict(set), defaultdict(set), set(), []
        for g, a, v in roots: req[(g, a)].add(v); todo.append((g, a))
        while todo:
            ga = todo.pop()
            if ga in seen: continue
            seen.add(ga)
            _, deps, cs = info(*ga, max(req[ga] | ({sel[ga]} if ga in sel else set()), key=vkey))
            for g, a, v in deps: req[(g, a)].add(v); todo.append((g, a))
            for g, a, v in cs: cons[(g, a)].add(v)
        new = {ga: max(req[ga] | cons[ga] | ({sel[ga]} if ga in sel else set()), key=vkey) for ga in seen}
        if new == sel: break
        sel = new
    out = {}
    for (g, a), v in sel.items():
        pkg, deps, _ = info(g, a, v)  # Kotlin-multiplatform roots only point at their -android / -jvm module
        kmp_root = any(dg == g and da in (a + "-android", a + "-jvm") for dg, da, _ in deps)
        out[(g, a)] = (v, "skip" if kmp_root or pkg == "pom" else "aar" if pkg == "aar" else "jar")
    return out
roots = defaultdict(list)
for line in open(os.path.join(HERE, "aar-deps.txt")):
    if line.strip() and not line.startswith("#"): kind, coord = line.split()[:2]; roots[kind].append(tuple(coord.split(":")))
main = closure(roots["main"]); maven = closure(roots["maven"]); every = closure(roots["main"] + roots["test"] + roots["maven"])
ex = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
lines = []
for test in (False, True):
    for (g, a), (v, kind) in sorted(every.items()):
        if kind == "skip" or g == "org.jetbrains.kotlin" or ((g, a) in main) == test or (test and (g, a) in maven): continue
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                     + ("<type>aar</type>" if kind == "aar" else "") + ("<scope>test</scope>" if test else "") + ex + "</dependency>")
text = open(POM).read()
b, e = "<!-- BEGIN aar-deps.py -->", "    <!-- END aar-deps.py -->"
open(POM, "w").write(text[:text.index(b) + len(b)] + "\n" + "\n".join(lines) + "\n" + text[text.index(e):])
print(f"{len(lines)} dependencies written to pom.xml")
