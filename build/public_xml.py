#!/usr/bin/env python3
"""Writes <out>/values/public.xml so that aapt gives every resource in src/main/res the number
that src/main/java/.../R.java holds (R.java is compiled as it is, not generated).
It also declares each id of R.java, as public.xml needs ids that values define.
Usage: public_xml.py <project dir> <out res dir>"""
import os, re, sys
from xml.etree import ElementTree

base, out = sys.argv[1], sys.argv[2]
res = os.path.join(base, 'src/main/res')
r_java = open(os.path.join(base, 'src/main/java/jp/selvania/co/natar/R.java'), encoding='utf-8').read()
ids = {}
for cls, body in re.findall(r'class (\w+) \{(.*?)\n    \}', r_java, re.S):
    for name, num in re.findall(r'int (\w+)=(0x[0-9a-f]+);', body):
        ids[(cls, name)] = num

defined = set()
for folder in sorted(os.listdir(res)) if os.path.isdir(res) else []:
    kind = folder.split('-')[0]
    for fn in sorted(os.listdir(os.path.join(res, folder))):
        if kind != 'values':
            defined.add((kind, fn.split('.')[0]))
            continue
        for el in ElementTree.parse(os.path.join(res, folder, fn)).getroot():
            t = el.get('type') if el.tag == 'item' else el.tag
            t = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(t, t)
            if t and el.get('name'):
                defined.add((t, el.get('name')))
defined |= {('id', n) for (c, n) in ids if c == 'id'}

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
lines += ['    <item type="id" name="%s"/>' % n for (c, n) in sorted(ids) if c == 'id']
for kind, name in sorted(defined):
    num = ids.get((kind, name.replace('.', '_')))
    if num:
        lines.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, num))
lines.append('</resources>')
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('\n'.join(lines) + '\n')
