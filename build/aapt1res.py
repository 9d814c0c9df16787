"""Rewrites an AAR's res folder in place (the copy under target/aar) for Debian's aapt v1."""
import os, re, shutil, sys

res = sys.argv[1]
lstar_list = sys.argv[2] if len(sys.argv) > 2 else None
# Folders for API 30 and up refer to framework resources newer than framework-res.apk (API 29).
for folder in os.listdir(res):
    m = re.search(r'-v(\d+)', folder)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, folder))


def dedupe_styleables(text):
    """Keeps the first of each attr that a declare-styleable names twice."""
    def one(block):
        seen, out = set(), []
        for line in block.group(0).split('\n'):
            m = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
            if m and m.group(1) in seen and line.strip().endswith('/>'):
                continue
            if m:
                seen.add(m.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', one, text, flags=re.S)

for root, _, files in os.walk(res):
    for name in files:
        if not name.endswith('.xml'):
            continue
        path = os.path.join(root, name)
        text = open(path, encoding='utf-8').read()
        new = text
        folder = os.path.basename(root)
        if folder.startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                         r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
            # aapt v1 refuses a format on a framework attr inside a styleable.
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
            # Attributes and colours newer than the framework-res.apk used here.
            if lstar_list:
                # Styleables that name android:lStar; build/rlstar.py gives them the attr back in R.
                for block in re.findall(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', new, re.S):
                    if re.search(r'<attr name="android:lStar"\s*/>', block[1]):
                        open(lstar_list, 'a').write(block[0] + '\n')
            new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
            new = dedupe_styleables(new)
            new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', new)
        else:
            new = new.replace('"@id/', '"@+id/')
            new = re.sub(r'\s+android:lStar="[^"]*"', '', new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
