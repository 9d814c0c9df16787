"""Puts android:lStar (0x0101055b, API 31) back into the R styleables that name it.

aapt runs against Debian's framework-res.apk (API 29), which has no lStar, so build/aapt1res.py
drops the attr from the libraries' styleables; AndroidX code still reads
R.styleable.<Name>_android_lStar, and Robolectric's SDK 35 framework has the attr.
Usage: rlstar.py <list of styleable names> <R.java files...>"""
import re, sys

LSTAR = 0x0101055b
names = sorted(set(open(sys.argv[1]).read().split()))
for path in sys.argv[2:]:
    text = open(path).read()
    changed = False
    for name in names:
        m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % re.escape(name), text)
        if not m or ('%s_android_lStar' % name) in text:
            continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        index = sum(1 for i in ids if i < LSTAR)
        ids.insert(index, LSTAR)
        body = '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        '
        text = text[:m.start()] + m.group(1) + body + m.group(3) + text[m.end():]

        def shift(f):
            value = int(f.group(2))
            return f.group(1) + str(value + 1 if value >= index else value) + ';'
        text = re.sub(r'(public static final int %s_\w+ = )(\d+);' % re.escape(name), shift, text)
        text = text.replace(m.group(1), '/** android:lStar */ public static final int %s_android_lStar = %d;\n        %s'
                            % (name, index, m.group(1)), 1)
        changed = True
    if changed:
        open(path, 'w').write(text)
